/*
 * Base fragment for these screens: a loading dialog, toast helpers, debug lifecycle logging and a
 * Handler. The Handler forwards every message to the abstract handleMessage so subclasses can run
 * timed work such as countdowns. onDestroy drops all pending handler messages and cancels any
 * tracked background tasks. A local broadcast receiver is registered in onStart and unregistered
 * in onStop, so it is active only while the fragment is started. BackgroundTask wraps an AsyncTask
 * around a TaskCallback that computes off the main thread and delivers on it.
 */
package com.netease.ccdsroomsdk.activity.bindphone.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cc.common.ui.LoadingDialog;
import com.netease.cc.rx.BaseRxFragment;
import com.netease.cc.widget.DialogHelper;
import com.netease.ccdsroomsdk.SdkManager;

import java.util.List;

abstract public class BaseFragment extends BaseRxFragment {

	/**
	 * Background tasks tied to this fragment. onDestroy cancels and clears them only when the list
	 * is non-null.
	 */
	private List<BackgroundTask<?>> tasks;

	public void showToastRes(int resId) {
		showToast(resId, Toast.LENGTH_SHORT);
	}

	LoadingDialog dialog;
	/**
	 * Does nothing when showDialog has never created the dialog.
	 */
	protected void dismissDialog(){
		if(null!=dialog){
			dialog.dismiss();
		}
	}

	protected void showDialog(){
		// Skips showing when the fragment is detached or its activity is finishing. The single
		// dialog is created once and reused on later calls.
		if (getActivity()!=null&&getActivity() instanceof Activity && !((Activity)getActivity()).isFinishing()){
			if (dialog==null) {
				dialog=new LoadingDialog(getActivity());
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
					}
				});
			}
			DialogHelper.show(dialog,null,true);
		}

	}
  private long startTime=0;
  /**
   * Built on the thread that creates the fragment, and every message is routed to the subclass
   * handleMessage. Subclasses use what == 1 as their countdown tick.
   */
  public Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message message) {
      BaseFragment.this.handleMessage(message);
      // Returning false lets Handler fall through to its own handleMessage after the subclass has
      // handled the message.
      return false;
    }
  });

  public abstract void onResultCode(int code);

  public abstract void handleMessage(Message msg);

  public boolean debug = false;
  private boolean loading = false;

  @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoading(false);
        if(debug) {
            Log.e("BaseFragment", "onCreate:" + this.getClass().getName());
        }
    }

  @Override
  public void onDestroy() {
      if(debug) {
          Log.e("BaseFragment", "onDestroy:" + this.getClass().getName());
      }
      super.onDestroy();

      if (handler != null) {
          // A null token removes every pending message and callback, so a running countdown stops
          // re-posting after destruction.
          handler.removeCallbacksAndMessages(null);
      }

      if (tasks != null) {
          for (BackgroundTask<?> task : tasks) {
              // cancel(true) may interrupt a task still running compute.
              task.cancel(true);
          }

          tasks.clear();
      }
  }

  @Override
  public void onDestroyView() {
      super.onDestroyView();
      if(debug) {
          Log.e("BaseFragment", "onDestroyView:" + this.getClass().getName());
      }
  }

  @Override
  public void onResume() {
      super.onResume();
      if(debug) {
          Log.e("BaseFragment", "onResume:" + this.getClass().getName());
      }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if(debug) {
          Log.e("BaseFragment", "onSaveInstanceState:" + this.getClass().getName());
      }
  }

    @Override
  public void onStart() {
      super.onStart();
      if(debug) {
          Log.e("BaseFragment", "onStart:" + this.getClass().getName());
      }

      // Must stay paired with the unregister in onStop. The receiver is bound to the SDK context
      // rather than the activity.
      LocalBroadcastManager.getInstance(SdkManager.SdkContext)
              .registerReceiver(stateReceiver, new IntentFilter("com.netease.ccgroomsdk.network.state.change"));

  }

  @Override
  public void onStop() {
      super.onStop();
      // 注销接收
      LocalBroadcastManager.getInstance(SdkManager.SdkContext).unregisterReceiver(stateReceiver);
      if(debug) {
          Log.e("BaseFragment", "onStop:" + this.getClass().getName());
      }

  }

  private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };


  public void setLoading(boolean cc) {
    loading = cc;
  }


  /**
   * Silently skips the toast when the fragment has no activity, for example after detach.
   */
  public void showToast(int stringId, int duration) {
      FragmentActivity activity = getActivity();
      if (activity != null) {
          Toast.makeText(activity, stringId, duration)
                  .show();
      }
  }

  public void showToastText(String content) {
      FragmentActivity activity = getActivity();
      if (activity != null) {
          Toast.makeText(activity, content, Toast.LENGTH_SHORT)
        .show();
      }
  }

/**
 * compute runs on the AsyncTask background thread. deliver runs on the main thread with the task
 * id and the computed result.
 */
public interface  TaskCallback<T>
{
	T compute();
	void deliver(long time,T result);
}

  /**
   * An inner class, so each instance also holds a reference to the enclosing fragment.
   */
  public class BackgroundTask<T> extends AsyncTask<Void, Void, T> {
      private  long taskId;

	  BaseFragment owner;

        private TaskCallback<T> callback;

        @Override
        protected T doInBackground(Void... params) {
            if (null != callback) {
                return callback.compute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(T result) {
            // Delivery, and removal from the owner's list, happen only when a callback is present.
            if (null != callback) {
				callback.deliver(taskId,result);

				if (owner.tasks != null) {
					owner.tasks.remove(callback);
				}
			}
            }
    }

}
