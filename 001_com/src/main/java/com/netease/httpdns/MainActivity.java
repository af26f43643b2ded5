/*
 * Drives manual tests of the HttpDNS client from a screen of seven buttons, each handled by one
 * case in onClick. Most cases build a request JSON with createJson and hand it to HttpDNSProxy,
 * logging the code and result that the callback returns. Only the single-domain dialog also shows
 * the result, in textview1, through the UI thread. Lookups are started on new background threads
 * so the click handler returns at once. The batch helpers exec, exec1 and exec2 differ in how they
 * spread requests over threads and time, and onCreate must inflate the layout before findView
 * binds the buttons and setListener wires them.
 */
package com.netease.httpdns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.httpdns.dnsjava.DnsJava;
import com.netease.httpdns.dnsjava.DnsJavaResult;
import com.netease.ntunisdk.httpdns.HttpDNSProxy;
import com.netease.ntunisdk.httpdns.HttpDnsCallBack;
import com.netease.ntunisdk.httpdns.net.NetHttpdnsResquest;
import com.netease.ntunisdk.httpdns.net.NetProxy;
import com.netease.ntunisdk.httpdns.net.NetRequest;
import com.netease.httpdns.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MainActivity
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag shared by every log line in this class, including the lines written from background
     * threads and callbacks.
     */
    private static final String TAG = "HttpDNS";
    /**
     * These button fields stay null until findView binds them, so setListener and onClick rely on
     * onCreate running findView first; btn1 to btn7 map one-to-one to the cases in onClick.
     */
    private Button btn1 = null;
    private Button btn2 = null;
    private Button btn3 = null;
    private Button btn4 = null;
    private Button btn5= null;
    private Button btn6 = null;
    private Button btn7 = null;
    /**
     * Output area written only by the btn3 callback, and only through runOnUiThread.
     */
    private TextView textview1 = null;

    /** (非 Javadoc)
     * @Title: onCreate
     * @Description: 生命周期 - onCreate
     * @param savedInstanceState
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView runs, otherwise findViewById finds no views and
        // the fields stay null.
        setContentView(R.layout.main_activity);
        findView();
        // Listeners are attached after binding; running these two calls the other way round would
        // dereference null buttons.
        setListener();
    }

    /**
     * @Title: findView
     * @Description: 查找界面控件
     */
    private void findView() {
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        btn4 = (Button) findViewById(R.id.btn4);
        btn5 = (Button) findViewById(R.id.btn5);
        btn6 = (Button) findViewById(R.id.btn6);
        btn7 = (Button) findViewById(R.id.btn7);
        textview1 = (TextView) findViewById(R.id.textview1);
    }

    /**
     * @Title: setListener
     * @Description: 设置监听
     */
    private void setListener() {
        // Every button, including the hidden ones, gets this activity as its listener, so all
        // clicks arrive in onClick and are told apart by view id.
        btn1.setOnClickListener(this);
        // btn1 and btn4 are made INVISIBLE: they keep their place in the layout but cannot be
        // tapped while hidden.
        btn1.setVisibility(View.INVISIBLE);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn4.setVisibility(View.INVISIBLE);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; each case starts its own work and returns without
        // waiting for any result.
        switch (view.getId()) {
        case R.id.btn1:
            LogUtil.i(TAG, "MainActivity [onClick] btn1");
             // Runs on a fresh thread so that sending the request does not block the UI thread.
             new Thread(new Runnable() {
                 @Override
                 public void run() {
                     // Two auth headers and a domain parameter are attached before sending; the
                     // request goes to a fixed address with the GET method.
                     Map<String, Object> reqHeaders = new HashMap<String, Object>();
                     reqHeaders.put("AUTH-TOKEN","YOUR_AUTH_TOKEN");
                     reqHeaders.put("AUTH-PROJECT","YOUR_AUTH_PROJECT");
                     NetRequest request  = new NetHttpdnsResquest("https://203.0.113.10/v2/", "", "GET", reqHeaders, null);
                     Map<String, Object> mParams = new HashMap<String, Object>();
                     mParams.put("domain", "www.baidu.com");
                     request.setmParams(mParams);
                     // Nothing from this call is shown or logged by this activity.
                     NetProxy.getInstance().sendRequest(request);
                 }
             }).start();
            break;
        
        // init
        case R.id.btn2:
            // Passes this activity as the context for HttpDNSProxy; unlike the lookups in the
            // other cases, this call runs on the UI thread.
            HttpDNSProxy.getInstance().init(this);
            break;

        // HttpDNS新建域名解析
        case R.id.btn3:
            LogUtil.i(TAG, "MainActivity [onClick] btn3");

            // 单个传入参数
            LogUtil.i(TAG, "===========================================");
            // The dialog input is one comma-separated line of four fields, in createJson order:
            // domain, timeout, oversea, httpdnsonly.
            final EditText httpdnsParamEt = new EditText(this);
            // Example: this default splits into domain dl.update.example, timeout "10", oversea
            // "1" and httpdnsonly "false", each passed on as a string.
            httpdnsParamEt.setText("dl.update.example,10,1,false");
            new AlertDialog.Builder(this)
            .setTitle("输入参数")
            .setView(httpdnsParamEt)
            .setPositiveButton("确定",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button only starts a thread; the dialog closes at once and the
                    // lookup runs in the background.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String name = httpdnsParamEt.getText().toString();
                            try {
                                // Empty input does nothing. Input with fewer than four fields
                                // throws ArrayIndexOutOfBoundsException at params[3], which the
                                // catch below logs. Fields past the fourth are ignored.
                                if (!TextUtils.isEmpty(name)) {
                                    String[] params = name.split(",");
                                    JSONObject httpdnsParam = createJson(params[0], params[1], params[2], params[3]);
                                    LogUtil.i(TAG, "MainActivity [onClick] httpdns param=" + httpdnsParam);
                                    HttpDNSProxy.getInstance().httpdns(httpdnsParam, new HttpDnsCallBack() {
                                        @Override
                                        public void onResult(final int code, final JSONObject result) {
                                            // The callback may arrive off the UI thread, so the
                                            // TextView update is posted with runOnUiThread; the
                                            // log line below runs on the callback's own thread and
                                            // may print before the text appears.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    textview1.setText("code=" + code + ", result=" + result.toString());
                                                }
                                            });
                                            LogUtil.i(TAG, "MainActivity [onClick] httpdns code=" + code + ", result=" + result.toString());
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any failure in parsing or in the httpdns call is only logged;
                                // nothing is shown to the user.
                                LogUtil.w(TAG, "Exception1111=" + e);
                            }
                        }
                    }).start();
                }
            })
            .show();
            
            break;

        // javadns
        case R.id.btn4:
            LogUtil.i(TAG, "MainActivity [onClick] btn4");
            
            // Accepts one domain or several separated by commas; each one is resolved with
            // DnsJava.
            final EditText javaDnsEt = new EditText(this);
            javaDnsEt.setText("_project.dns.example");
            new AlertDialog.Builder(this).setTitle("输入参数").setView(javaDnsEt).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String name = javaDnsEt.getText().toString();
                            try {
                                if (!TextUtils.isEmpty(name)) {
                                    String[] domains = name.split(",");
                                    // Domains are resolved one after another on this thread;
                                    // because the try wraps the whole loop, an exception on one
                                    // domain skips all the later ones.
                                    for(String domain : domains){
                                        // javadns解析
                                        DnsJavaResult dnsJavaResult = DnsJava.getInstance().getIps(domain, "YOUR_AUTH_TOKEN");
                                        LogUtil.i(TAG, "dnsJavaResult result=" + dnsJavaResult.toString());
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.w(TAG, "Exception1111=" + e);
                            }
                        }
                    }).start();
                }
            }).show();
            break;
            
        // 单次多个域名解析
        case  R.id.btn5:
            // Twenty groups of four domains are each handed to exec, which starts one thread per
            // group. Up to twenty threads therefore send lookups at once, while each thread works
            // through its own four domains in order.
            LogUtil.i(TAG, "MainActivity [onClick] btn1");
            
            ArrayList<String> domains = new ArrayList<String>();
            domains.add("www.qq.com");
            domains.add("www.sohu.com");
            domains.add("www.weibo.com");
            domains.add("www.douban.com");
            exec(domains);
            
            ArrayList<String> domains1 = new ArrayList<String>();
            domains1.add("www.163.com");
            domains1.add("www.iqiyi.com");
            domains1.add("www.youku.com");
            domains1.add("www.ifeng.com");
            exec(domains1);
            
            ArrayList<String> domains2 = new ArrayList<String>();
            domains2.add("www.comodoca.com");
            domains2.add("www.iautos.cn");
            domains2.add("www.abchina.com");
            domains2.add("www.zhaopin.com");
            exec(domains2);
            
            ArrayList<String> domains3 = new ArrayList<String>();
            domains3.add("www.360kan.com");
            domains3.add("www.51job.com");
            domains3.add("www.qihoo.com");
            domains3.add("www.96weixin.com");
            exec(domains3);
            
            ArrayList<String> domains4 = new ArrayList<String>();
            domains4.add("www.sasaca.gov.cn");
            domains4.add("www.qlogo.cn");
            domains4.add("www.douding.cn");
            domains4.add("www.bdimg.com");
            exec(domains4);
            
            ArrayList<String> domains5 = new ArrayList<String>();
            domains5.add("www.mama.cn");
            domains5.add("www.googlesyndication.com");
            domains5.add("www.qhupdate.com");
            domains5.add("www.rapidssl.com");
            exec(domains5);
            
            ArrayList<String> domains6 = new ArrayList<String>();
            domains6.add("www.symcb.com");
            domains6.add("www.1788bux.cn");
            domains6.add("www.91wenwen.net");
            domains6.add("www.88178.top");
            exec(domains6);
            
            ArrayList<String> domains7 = new ArrayList<String>();
            domains7.add("www.whga.gov.cn");
            domains7.add("www.gtags.net");
            domains7.add("www.weibo.com");
            domains7.add("www.zhongsou.com");
            exec(domains7);
            
            ArrayList<String> domains8 = new ArrayList<String>();
            domains8.add("www.135editor.com");
            domains8.add("www.csdn.net");
            domains8.add("www.douyucdn.cn");
            domains8.add("www.ccdijl.gov.cn");
            exec(domains8);
            
            ArrayList<String> domains9 = new ArrayList<String>();
            domains9.add("www.chinanews.com");
            domains9.add("www.jd.com");
            domains9.add("www.81.cn");
            domains9.add("www.douyapu.com");
            exec(domains9);
            
            ArrayList<String> domains10 = new ArrayList<String>();
            domains10.add("www.china.com.cn");
            domains10.add("www.xunlei.com");
            domains10.add("www.mgtv.com");
            domains10.add("www.chinanpo.gov.cn");
            exec(domains10);
            
            ArrayList<String> domains11 = new ArrayList<String>();
            domains11.add("www.cqnews.net");
            domains11.add("www.alexa.com");
            domains11.add("www.growingio.com");
            domains11.add("www.gstatic.com");
            exec(domains11);
            
            ArrayList<String> domains12 = new ArrayList<String>();
            domains12.add("www.1360.com");
            domains12.add("www.yxdown.com");
            domains12.add("www.acs86.com");
            domains12.add("www.pearvideo.com");
            exec(domains12);
            
            ArrayList<String> domains13 = new ArrayList<String>();
            domains13.add("www.gtimg.com");
            domains13.add("www.eastday.com");
            domains13.add("www.microsoft.com");
            domains13.add("www.chinasafety.gov.cn");
            exec(domains13);
            
            ArrayList<String> domains14 = new ArrayList<String>();
            domains14.add("www.ljpp.com.cn");
            domains14.add("www.xcar.com.cn");
            domains14.add("www.hezhiad.cn");
            domains14.add("www.91soer.com");
            exec(domains14);
            
            ArrayList<String> domains15 = new ArrayList<String>();
            domains15.add("www.edrawsoft.cn");
            domains15.add("www.hy928.net");
            domains15.add("www.lngs.gov.cn");
            domains15.add("www.hrss.gov.cn");
            exec(domains15);
            
            ArrayList<String> domains16 = new ArrayList<String>();
            domains16.add("www.cjol.com");
            domains16.add("www.mmstat.com ");
            domains16.add("www.ls299.com");
            domains16.add("www.boc.cn");
            exec(domains16);
            
            ArrayList<String> domains17 = new ArrayList<String>();
            domains17.add("www.taobao.com");
            domains17.add("www.cnvpn.org");
            domains17.add("www.usertrust.com");
            domains17.add("www.stcun.com");
            exec(domains17);
            
            ArrayList<String> domains18 = new ArrayList<String>();
            domains18.add("www.ptengine.cn");
            domains18.add("www.chinamil.com.cn");
            domains18.add("www.ludashi.com");
            domains18.add("www.miaozhen.com");
            exec(domains18);
            
            ArrayList<String> domains19 = new ArrayList<String>();
            domains19.add("www.youku.com");
            domains19.add("www.fang.com");
            domains19.add("www.digicert.com");
            domains19.add("www.dahe.cn");
            exec(domains19);
            break;
            
       // 单次多个域名循环解析
        case  R.id.btn6:
            // Five lists of sixteen domains go to exec1, one thread per list; each thread pauses
            // for one second after its eighth domain before sending the last eight.
            LogUtil.i(TAG, "MainActivity [onClick] btn6");
            
            ArrayList<String> domain = new ArrayList<String>();
            domain.add("www.qq.com");
            domain.add("www.sohu.com");
            domain.add("www.weibo.com");
            domain.add("www.douban.com");
            domain.add("www.163.com");
            domain.add("www.iqiyi.com");
            domain.add("www.youku.com");
            domain.add("www.ifeng.com");
            domain.add("www.comodoca.com");
            domain.add("www.iautos.cn");
            domain.add("www.abchina.com");
            domain.add("www.zhaopin.com");
            domain.add("www.360kan.com");
            domain.add("www.51job.com");
            domain.add("www.qihoo.com");
            domain.add("www.96weixin.com");
            exec1(domain);
            
            ArrayList<String> domain1 = new ArrayList<String>();
            domain1.add("www.sasaca.gov.cn");
            domain1.add("www.qlogo.cn");
            domain1.add("www.douding.cn");
            domain1.add("www.bdimg.com");
            domain1.add("www.mama.cn");
            domain1.add("www.googlesyndication.com");
            domain1.add("www.qhupdate.com");
            domain1.add("www.rapidssl.com");
            domain1.add("www.symcb.com");
            domain1.add("www.1788bux.cn");
            domain1.add("www.91wenwen.net");
            domain1.add("www.88178.top");
            domain1.add("www.whga.gov.cn");
            domain1.add("www.gtags.net");
            domain1.add("www.weibo.com");
            domain1.add("www.zhongsou.com");
            exec1(domain1);
            
            ArrayList<String> domain2 = new ArrayList<String>();
            domain2.add("www.135editor.com");
            domain2.add("www.csdn.net");
            domain2.add("www.douyucdn.cn");
            domain2.add("www.ccdijl.gov.cn");
            domain2.add("www.chinanews.com");
            domain2.add("www.jd.com");
            domain2.add("www.81.cn");
            domain2.add("www.douyapu.com");
            domain2.add("www.china.com.cn");
            domain2.add("www.xunlei.com");
            domain2.add("www.mgtv.com");
            domain2.add("www.chinanpo.gov.cn");
            domain2.add("www.cqnews.net");
            domain2.add("www.alexa.com");
            domain2.add("www.growingio.com");
            domain2.add("www.gstatic.com");
            exec1(domain2);
            
            ArrayList<String> domain3 = new ArrayList<String>();
            domain3.add("www.1360.com");
            domain3.add("www.yxdown.com");
            domain3.add("www.acs86.com");
            domain3.add("www.pearvideo.com");
            domain3.add("www.gtimg.com");
            domain3.add("www.eastday.com");
            domain3.add("www.microsoft.com");
            domain3.add("www.chinasafety.gov.cn");
            domain3.add("www.ljpp.com.cn");
            domain3.add("www.xcar.com.cn");
            domain3.add("www.hezhiad.cn");
            domain3.add("www.91soer.com");
            domain3.add("www.edrawsoft.cn");
            domain3.add("www.hy928.net");
            domain3.add("www.lngs.gov.cn");
            domain3.add("www.hrss.gov.cn");
            exec1(domain3);
            
            // This list repeats the last four domains of domain3, along with names from earlier
            // lists, so overlapping domains are requested from different threads.
            ArrayList<String> domain4 = new ArrayList<String>();
            domain4.add("www.edrawsoft.cn");
            domain4.add("www.hy928.net");
            domain4.add("www.lngs.gov.cn");
            domain4.add("www.hrss.gov.cn");
            domain4.add("www.taobao.com");
            domain4.add("www.cnvpn.org");
            domain4.add("www.usertrust.com");
            domain4.add("www.stcun.com");
            domain4.add("www.ptengine.cn");
            domain4.add("www.chinamil.com.cn");
            domain4.add("www.ludashi.com");
            domain4.add("www.miaozhen.com");
            domain4.add("www.youku.com");
            domain4.add("www.fang.com");
            domain4.add("www.digicert.com");
            domain4.add("www.dahe.cn");
            exec1(domain4);
            break;
            
        // 同时解析相同域名20次
        case R.id.btn7:
            LogUtil.i(TAG, "MainActivity [onClick] btn7");
            // 同时解析相同域名
            exec2();
        default:
            break;
        }
    }

    /**
     * Fetches a fixed URL with GET and returns the body as one string; readLine drops line
     * terminators, so a multi-line body comes back joined with no separators.
     */
    @SuppressLint("NewApi")
    public static String getReturn() {
        StringBuffer sb = new StringBuffer();
        try {
            URL url = new URL("https://dl.update.example/httpdns.mbdl");
            // openConnection only prepares the connection; the network is contacted at connect().
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("Content-type", "application/json");
            // Redirects are not followed, so a redirect response is not chased to its target.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.connect();
            // try-with-resources closes the reader, the stream reader and the input stream in
            // reverse order, even when reading fails; no charset is given, so the platform default
            // decodes the bytes.
            try (InputStream inputStream = httpURLConnection.getInputStream();
                    InputStreamReader isr = new InputStreamReader(inputStream);
                    BufferedReader reader = new BufferedReader(isr);) {
                String str = null;
                while ((str = reader.readLine()) != null) {
                    sb.append(str);
                }
            }
        } catch (Exception e) {
            // Any exception, checked or not, is rethrown unchanged through sneakyThrow; the throw
            // keyword only tells the compiler that this path never returns.
            throw sneakyThrow(e);
        }
        return sb.toString();

    }

    // 不包装、不声明地原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler asks for no throws
        // clause. The cast is erased at runtime, so the original throwable is thrown as it is, and
        // the method never returns normally.
        throw (T) thrown;
    }
    
    public JSONObject createJson(String domain, String timeout, String oversea, String httpdnsonly) {
        JSONObject result = new JSONObject();
        try {
            result.put("domain", domain);
            result.put("timeout", timeout);
            result.put("oversea", oversea);
            result.put("httpdnsonly", httpdnsonly);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Starts one thread that sends a lookup for every domain in list, in order, with fixed
     * parameters timeout "10", oversea "1" and httpdnsonly "false"; the results only reach the
     * log.
     */
    public void exec(final ArrayList<String> list) {

        new Thread(new Runnable() {
            public void run() {

                for (int index = 0; index < list.size(); index++) {
                    // Each domain has its own try, so a failure for one domain is swallowed and
                    // the loop moves on to the next.
                    try {

                        JSONObject json = createJson(list.get(index), "10", "1", "false");
                        LogUtil.i(TAG, "MainActivity [onClick] httpdns param=" + json);
                        HttpDNSProxy.getInstance().httpdns(json, new HttpDnsCallBack() {
                            @Override
                            public void onResult(final int code, final JSONObject result) {
                                LogUtil.i(TAG, "MainActivity [onClick] httpdns code=" + code + ", result=" + result.toString());
                            }
                        });
                    } catch (Exception e1) {

                    }
                }

            }
        }).start();
    }
    
    /**
     * Works like exec but adds a one-second pause before the ninth domain (index 8); with sixteen
     * domains, eight requests go out, the thread sleeps, and then the other eight follow.
     */
    public void exec1(final ArrayList<String> list) {
        new Thread(new Runnable() {
            public void run() {
                long startTime = 0L;
                while (startTime < 60000) {
                    for (int index = 0; index < list.size(); index++) {
                        try {
                            // The pause happens only when index equals 8, so lists of eight or
                            // fewer domains never sleep; an interrupt during the sleep is caught,
                            // and that domain's request is skipped.
                            if(index == 8)
                                Thread.sleep(1000);
                            JSONObject json = createJson(list.get(index), "10", "1", "false");
                            HttpDNSProxy.getInstance().httpdns(json, new HttpDnsCallBack() {
                                @Override
                                public void onResult(final int code, final JSONObject result) {
                                    LogUtil.i(TAG, "MainActivity [onClick] httpdns code=" + code + ", result=" + result.toString());
                                }
                            });
                        } catch (Exception e1) {

                        }
                    }
                    startTime = System.currentTimeMillis();
                }
            }
        }).start();
    }
    
    public void exec2() {

        for (int i = 0; i < 20; i++) {

            new Thread(new Runnable() {
                public void run() {

                    JSONObject json = createJson("www.baidu.com", "10", "1", "false");
                    HttpDNSProxy.getInstance().httpdns(json, new HttpDnsCallBack() {
                        @Override
                        public void onResult(final int code, final JSONObject result) {
                            LogUtil.i(TAG, "MainActivity [onClick] httpdns code=" + code + ", result=" + result.toString());
                        }
                    });

                }
            }).start();
        }
    }
}
