/*
 * Chains requests as a linked list of stations, each sending one ticket through HttpClient. append
 * hangs a station for a new ticket onto the tail. of sets the host activity on every station, and
 * exe sets one receiver on every station before starting go on the head. On success, a station
 * hands its response to the next station's handlePreResult. The base version of that method does
 * nothing, so the chain only moves on if a subclass continues it; the last station reports to the
 * receiver. On failure, the next station's handlePreError gets the first chance to handle it, and
 * only then the receiver's fall.
 */
package com.netease.epay.sdk.train;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;

import org.json.JSONObject;

public class Train {
    private Train next;//下一个站
    protected IReceiver receiver;//链条终点的接收器(可为空)
    protected BaseTicket nowTicket;//本站的车票
    protected FragmentActivity host;//根据host来启动httpclient请求，所以设置为全局

    /**
     * Recurses once per station, so for a three-station chain it returns the third.
     */
    Train move2TailTrain(Train train) {
        if (train.next == null) {
            return train;
        } else {
            return move2TailTrain(train.next);
        }
    }

    /**
     * Prefers the ticket's dedicated Train; only when that is null is a plain Train built around
     * the ticket.
     */
    public static Train get(BaseTicket ticket) {
        Train target = ticket.getTargetTrain();
        if (target != null) {
            return target;
        } else {
            return new Train(ticket);
        }
    }


    /**
     * 构造这一节火车时，必须说明要为它设置的Ticket
     */
    public Train(BaseTicket nowTicket) {
        this.nowTicket = nowTicket;
    }

    /**
     * 在车尾追加一节火车
     */
    public Train append(BaseTicket nextTrain) {
        Train target = move2TailTrain(this);
        Train next = get(nextTrain);
        target.next = next;
        // Copies the host known at append time; calling of later also reaches stations appended
        // before it.
        next.host = this.host;//而且HOST也传过去（如果提前和of建立了关系）
        return this;
    }

    /**
     * 为每节火车设置接收器，然后从车头开始请求
     */
    public final void exe(IReceiver finalReceiver) {
        Train temp = this;
        //从车头到车尾，为每节火车设置receiver
        do {
            temp.receiver = finalReceiver;
            temp = temp.next;
        } while (temp != null);
        //从车头开始发起请求
        go();
    }

    public Train of(FragmentActivity host) {
        this.host = host;
        Train temp = this;
        // this is never null, so do-while safely covers the head before walking to the tail.
        do {
            temp.host = host;
            temp = temp.next;
        } while (temp != null);
        return this;
    }

    public Train of(Fragment context) {
        if (context != null) {
            return of(context.getActivity());
        }
        return this;
    }

    protected void go() {
        String curl = nowTicket.url();
        JSONObject req = nowTicket.getReq();//预处理
        boolean triggered = nowTicket.isHome;
        // The host is captured once, so calling of after go does not change this request.
        FragmentActivity intentHost = host;

        NetCallback callback = new NetCallback() {


            @Override
            public void onResponseArrived() {
                if (receiver != null) {
                    // Reports which url responded before the default arrival handling.
                    receiver.arrive(nowTicket.url());
                }
                super.onResponseArrived();
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                // Default failure handling runs only when handleError returns false; with no
                // receiver it returns true, so the default is skipped.
                if (!handleError(response, null)) {
                    super.onUnhandledFail(activity, response);
                }
            }

            @Override
            public void onLaterDeal(FragmentActivity activity, NewBaseResponse response) {
                // Later-deal and UI-changed responses go through the same error path, tagged with
                // an OtherCase, and their return value is ignored.
                handleError(response, IReceiver.OtherCase.PWD_FIND_BACK_SUCC);
            }

            @Override
            public void onUIChanged(FragmentActivity activity, NewBaseResponse response) {
                handleError(response, IReceiver.OtherCase.PWD_ERROR_RE_INPUT);
            }

            private boolean handleError(NewBaseResponse response, IReceiver.OtherCase otherCase) {
                if (!handleNextError(response, otherCase)) {//如果下一站没有特殊处理这个错误，在本站继续检查
                    if (receiver != null) {
                        if (response != null) {
                            return receiver.fall(response, otherCase);
                        } else {
                            // A null response is replaced by a built response with code "FC1702"
                            // so the receiver always gets a non-null object.
                            return receiver.fall(new NewBaseResponse("FC1702",
                                    "SDK\u5185\u90e8\u51fa\u73b0\u9519\u8bef\u9000\u51fa"), otherCase);// response为空但receiver不为空的情况
                        }
                    } else {
                        return true;
                    }
                } else {
                    return true;//下一站处理了
                }
            }

            @Override
            public void success(FragmentActivity activity, Object response) {
                handleSuccessResult(response);
            }

            @Override
            public Class targetResponseClass() {
                return nowTicket.responseClass;
            }
        };
        // The ticket's loading message and style control the loading UI for this one request.
        HttpClient.startRequest(curl, req, triggered, intentHost, callback, nowTicket.loadMsg, nowTicket.loadingConfig);

    }

    /**
     * 交给下一站预处理本站的错误
     */
    protected final boolean handleNextError(NewBaseResponse baseResponse, IReceiver.OtherCase otherCase) {
        if (next != null) {
            // Passes this station's ticket so the next station knows which request failed.
            return next.handlePreError(nowTicket, baseResponse, otherCase);
        }
        return false;
    }

    protected boolean handlePreError(BaseTicket lastTicket, NewBaseResponse response, IReceiver.OtherCase otherCase) {
        // The base station never claims an error, so the previous station falls back to its
        // receiver.
        return false;
    }

    /**
     * 将本站的返回提供给下一站进行预处理，并传递结果
     */
    protected final void handleSuccessResult(Object response) {
        // When a next station exists, the receiver is not told here; the next station's
        // handlePreResult decides what happens.
        if (next != null) {
            next.handlePreResult(nowTicket, response);
        } else {
            if (receiver != null) {
                receiver.success(response);
            }
        }
    }

    /**
     * 接收上一站的返回，由子类处理
     */
    protected void handlePreResult(BaseTicket lastTicket, Object response) {

    }


}
