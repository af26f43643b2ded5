/*
 * Declares the callbacks a concrete upgrade dialog must implement to react to new update data, to
 * a change of the force flag and to download progress.
 */
package upgrade;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.cbgbase.upgrade.CheckUpdateData;

public abstract class AbstractUpgradeDialog extends UpgradeBaseDialog {
    public AbstractUpgradeDialog(@NonNull final Context context) {
        super(context);
    }

    public abstract void onUpgradeDataChanged(CheckUpdateData updateData);
    public abstract void onForceChanged(boolean force);
    public abstract void onDownloadProgress(int downloadSize, long totalSize);
}
