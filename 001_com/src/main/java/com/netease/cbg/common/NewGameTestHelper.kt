/*
 * Creates a new game configuration by copying an existing one. showGameAddDialog collects the new
 * and source names, checks them against StaticFileManager and CbgAppUtil, and hands them to
 * copyGameConfig. That method copies the source directory on TaskThreaPool, records the new name
 * in DefaultSetting, refreshes the AutoConfig game list, rewrites the copied config files through
 * adjustConfigFile and then opens NewMainActivity. Each method first lets ThunderUtil take over
 * the call while thunder is set.
 */
package com.netease.cbg.common

import android.content.Context
import android.content.DialogInterface
import com.google.android.material.textfield.TextInputEditText
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.netease.cbg.CbgApp
import com.netease.cbg.R
import com.netease.cbg.activities.NewMainActivity
import com.netease.cbg.config.AutoConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.DefaultSetting
import com.netease.cbg.util.CbgAppUtil
import com.netease.cbgbase.common.TaskThreaPool
import com.netease.cbgbase.staticfiles.StaticFileManager
import com.netease.cbgbase.utils.DialogUtil
import com.netease.cbgbase.utils.FileUtil
import com.netease.cbgbase.utils.ToastUtils

import android.content.Intent

object  NewGameTestHelper {

    @JvmField
    var thunder: Thunder? = null

    fun showGameAddDialog(context: Context) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Context::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context), cs, this, thunder, false, 3648)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context), cs, this, thunder, false, 3648)
                return
            }
        }

        val wrapView = LayoutInflater.from(context).inflate(R.layout.layout_new_game_add, null, false)
        val nameEditText = wrapView.findViewById<View>(R.id.text_game) as TextInputEditText
        val sourceEditText = wrapView.findViewById<View>(R.id.text_game_copy_from) as TextInputEditText
        // The source field starts out as "my", so leaving it unchanged copies the "my"
        // configuration.
        sourceEditText.setText("my")

        DialogUtil.build(context)
                .setView(wrapView)
                .setPositiveButton("\u786e\u8ba4", DialogInterface.OnClickListener { _, _ ->
                    val newGame = nameEditText.text.toString()
                    // The name is read when the button is pressed; a name that checkProductData
                    // accepts is refused with a toast and nothing is copied.
                    if (StaticFileManager.getInstance().checkProductData(newGame)) {
                        ToastUtils.show(CbgApp.getContext(), "\u4ea7\u54c1\u53f7\u9519\u8bef\uff0c\u6b64\u4ea7\u54c1\u53f7\u4e3a\u5185\u90e8\u4ea7\u54c1\u53f7")
                    } else if (CbgAppUtil.checkHasProductData(newGame)) {
                        // An existing configuration for this name is overwritten only from this
                        // second dialog's listener, so the copy runs only after that confirmation.
                        DialogUtil.confirm(context, "\u8be5\u4ea7\u54c1\u914d\u7f6e\u5df2\u5b58\u5728\uff0c\u7ee7\u7eed\u64cd\u4f5c\u4f1a\u8986\u76d6\u914d\u7f6e\uff0c\u8bf7\u786e\u8ba4\u4ea7\u54c1\u53f7${newGame}",
                                DialogInterface.OnClickListener { _, _ ->
                                    copyGameConfig(context, newGame, sourceEditText.text.toString())
                                })
                    } else {
                        copyGameConfig(context, newGame, sourceEditText.text.toString())
                    }
                })
                .setNegativeButton("\u53d6\u6d88", null)
                .create().show()
    }

    /**
     * Replaces every case-sensitive occurrence of sourceGame with newGame in the static file at
     * the given relative path. For example, with "my" and "abc", the text "my_host" becomes
     * "abc_host". Because this is a plain substring match, "my" inside longer words is replaced
     * too. A missing file is left alone.
     */
    fun adjustConfigFile(file: String, newGame: String, sourceGame: String) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(file, newGame, sourceGame), cs, this, thunder, false, 3649)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(file, newGame, sourceGame), cs, this, thunder, false, 3649)
                return
            }
        }

        val configFile = StaticFileManager.getInstance().getStaticFile(file)
        if (configFile.exists()) {
            var content = FileUtil.readFileString(configFile)
            if (!TextUtils.isEmpty(content)) {
                content = content.replace(sourceGame, newGame, false)
            }
            // The file is written back whether or not a replacement took place.
            FileUtil.write(configFile, content)
        }
    }

    fun copyGameConfig(context: Context, newGame: String, sourceGame: String) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, newGame, sourceGame), cs, this, thunder, false, 3650)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, newGame, sourceGame), cs, this, thunder, false, 3650)
                return
            }
        }

        // Both names resolve to directories through StaticFileManager, and adjustConfigFile later
        // reaches files inside the new one by name.
        val sourceDir = StaticFileManager.getInstance().getStaticFile(sourceGame)
        val newGameFile = StaticFileManager.getInstance().getStaticFile(newGame)

        // The copy and everything after it run on a pool thread, so this method returns before the
        // configuration exists.
        TaskThreaPool.get().execute{
            if (CbgAppUtil.copyDir(sourceDir, newGameFile)) {
                ToastUtils.show(CbgApp.getContext(), "\u914d\u7f6e\u751f\u6210\u6210\u529f")
                var copyGames = DefaultSetting.getInstance().mSet_CopyGameRecord.value()
                val tempCopyGames = HashSet<String>()
                // The stored set is copied into a fresh HashSet before the new name is added, so
                // setValue receives a new set; a name that is already recorded stays a single
                // entry.
                tempCopyGames.addAll(copyGames)
                tempCopyGames.add(newGame)

                DefaultSetting.getInstance().mSet_CopyGameRecord.setValue(tempCopyGames)
                DefaultSetting.getInstance().edit().commit()

                AutoConfig.get().updateGameList()

                // These rewrites must follow the copy, because the files under newGame/config
                // exist only once copyDir has succeeded, and adjustConfigFile silently skips
                // missing files.
                adjustConfigFile("$newGame/config/config.json", newGame, sourceGame)
                adjustConfigFile("$newGame/config/config_env.json", newGame, sourceGame)

                val intent = Intent(context, NewMainActivity::class.java)
                intent.putExtra("switch", true)
                context.startActivity(intent)
            } else {
                // A failed copy only shows a toast; no setting or config file is changed.
                ToastUtils.show(CbgApp.getContext(), "\u914d\u7f6e\u751f\u6210\u5931\u8d25")
            }
        }
    }
}
