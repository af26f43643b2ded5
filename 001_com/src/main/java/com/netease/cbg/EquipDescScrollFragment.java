/*
 * Renders one equipment description page in a ClientWebView, with the host activity supplying the
 * data for each index. newInstance stores the index and product in the arguments, and onCreate
 * reads them back. onAttach casts the host to OnGetEquipDataListener. onCreateView asks it for the
 * map at mIndex, loads the product-local file and registers getLoadingJavascript as the view's
 * loaded script. onDetach clears the listener, so views can only be built while the fragment is
 * attached.
 */
package com.netease.cbg;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.common.BarFragmentBase;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.widget.ClientWebView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipDescScrollFragment extends BarFragmentBase {
    private int mIndex = 0;
    private OnGetEquipDataListener mGetDataListener;
    private Map<String, String> mEquipData;

    private ViewGroup mLayoutCon;
    private ProductFactory mProductFactory;

    public static EquipDescScrollFragment newInstance(int index, String product)
    {
        EquipDescScrollFragment pageFragment = new EquipDescScrollFragment();
        // Kept in the arguments Bundle so they survive fragment recreation.
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("product", product);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mIndex = args.getInt("index");
        mProductFactory = ProductFactory.getProduct(args.getString("product"));
    }

    /**
     * Packs create_time, desc and the map's own index into one JSON object for setup; for example,
     * desc "d", create_time "t" and index "1" give javascript:setup({...}) with those three keys,
     * in whatever order JSONObject writes them.
     */
    public String getLoadingJavascript(){
        String desc = mEquipData.get("desc");
        String create_time = mEquipData.get("create_time");
        JSONObject data = new JSONObject();
        try {
            data.put("create_time", create_time);
            data.put("desc", desc);
            data.put("index", mEquipData.get("index"));
        } catch (JSONException e) {
        }
        return String.format("javascript:setup(%s);", data.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the container is not used.
        View rootView = inflater.inflate(R.layout.container_with_title, null);
        mLayoutCon = (ViewGroup) rootView.findViewById(R.id.layout_con);

        // Relies on onAttach having set the listener; the map is fetched again each time the view
        // is created.
        mEquipData = mGetDataListener.getEquipData(mIndex);

        ClientWebView webview = new ClientWebView(getActivity());
        webview.setLoadeJSGetter(new ClientWebView.LoadedJavascriptGetter() {
            @Override
            public String getLoadedJS() {
                return getLoadingJavascript();
            }
        });
        webview.setOnJsMethodListener(new ClientWebView.EquipDetailJsMethodListener(getActivity(), mProductFactory.getIdentifier()));
        String filePath = String.format("%s/www/%s", mProductFactory.getIdentifier(), mEquipData.get("file"));
        webview.loadFile(filePath, mProductFactory.getIdentifier());
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setBackgroundColor(0);
        mLayoutCon.addView(webview.getClientRootView());


        getCustomBar().Config
                .setTitle(mEquipData.get("title"))
                .setProduct(mProductFactory.getIdentifier())
                .setShowBackButton(true);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement OnGetEquipDataListener, or this cast throws
        // ClassCastException.
        mGetDataListener = (OnGetEquipDataListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mGetDataListener = null;
    }


    public interface OnGetEquipDataListener {
        /**
         * Returns the map for a page index; the fragment reads file, title, desc, create_time and
         * index from it.
         */
        public Map<String, String> getEquipData(int index);
    }
}
