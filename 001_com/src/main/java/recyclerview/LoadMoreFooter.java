/*
 * A footer that inflates a layout with a progress bar and two text views and switches them between
 * loading, end and pull-hint displays. createView must run before showState or the show methods,
 * because it sets the view fields they use.
 */
package recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.cbgbase.R;

public class LoadMoreFooter extends FooterItem {

    private ProgressBar progressBar;
    private TextView endTextView;
    private TextView loadTextView;

    // state: 1 加载中, 0 全部加载完成, 4 上拉加载提示
    @Override
    public void showState(View view, int state) {
        if (state == 1) {
            if (TextUtils.isEmpty(loadingText)) {
                showLoading(view.getContext().getResources().getString(R.string.rv_with_footer_loading));
            } else {
                showLoading(loadingText);
            }
        } else if (state == 0) {
            if (TextUtils.isEmpty(endText)) {
                // showEnd keeps the old text when it is given empty text, so the text is cleared
                // here; otherwise a pull hint shown earlier would remain.
                endTextView.setText(null);
            }
            showEnd(endText);
        } else if (state == 4) {
            if (TextUtils.isEmpty(pullText)) {
                showPullHint(view.getContext().getResources().getString(R.string.rv_with_footer_pull_load_more));
            } else {
                showPullHint(pullText);
            }
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // parent can not be null, or layout_width can not be given
        View view = inflater.inflate(R.layout.rv_with_footer_loading, parent, false);
        progressBar = (ProgressBar) view.findViewById(R.id.rv_with_footer_loading_progress);
        endTextView = (TextView) view.findViewById(R.id.rv_with_footer_loading_end);
        loadTextView = (TextView) view.findViewById(R.id.rv_with_footer_loading_load);
        return view;
    }

    public void showEnd(CharSequence text) {
        endTextView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadTextView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(text)) {
            endTextView.setText(text);
        }
    }

    /**
     * The label is hidden when the text is empty, so only the progress bar shows.
     */
    public void showLoading(CharSequence text) {
        endTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            loadTextView.setVisibility(View.VISIBLE);
            loadTextView.setText(text);
        } else {
            loadTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The hint appears in the end label, with the progress bar and loading label hidden.
     */
    public void showPullHint(CharSequence text) {
        showEnd(text);
    }
}
