/*
 * A test screen that loads a kind hierarchy from a channel-specific static JSON file and shows it
 * in a ListView through TreeAdapter. Each item click shows a toast with the node id. Loading
 * builds two lists: every node in depth-first order with its depth, and the top-level nodes again
 * at level 0. If loading fails, a toast is shown and the list is never set up.
 */
package com.netease.cbg;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.netease.cbg.util.FileUtil;
import com.netease.cbgbase.util.ToastUtil;
import com.netease.cbg.util.tree.TreeAdapter;
import com.netease.cbg.util.tree.TreeItemClickListener;
import com.netease.cbg.util.tree.TreeNode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestTree extends Activity {

    private ArrayList<TreeNode> nodes;
    private ArrayList<TreeNode> rootNodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_tree);

        // Stops setup on a load failure, so the ListView keeps no adapter.
        if (!loadKindTree()) return;

        ListView tree = (ListView) findViewById(R.id.treeview);

        // this gets the LayoutInflater service
        LayoutInflater treeViewInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // The adapter gets both the top-level list and the full flattened list.
        TreeAdapter treeViewAdapter = new TreeAdapter(rootNodes, nodes, treeViewInflater);
        tree.setAdapter(treeViewAdapter);
        tree.setOnItemClickListener(new TreeItemClickListener(treeViewAdapter) {
            @Override
            public void onItemClick(TreeNode node) {
                ToastUtil.show(TestTree.this, "Item ID: " + node.getId());
            }
        });

    }

    private boolean loadKindTree() {
        try {
            nodes = new ArrayList<TreeNode>();
            rootNodes = new ArrayList<TreeNode>();

            // The file path depends on the build channel, so each channel reads its own data file.
            String jsonStr = FileUtil.readStaticFileString("updatable/" + CbgApp.getChannel() + "/config/app_kind_data.json");
            JSONArray kindTree = new JSONArray(jsonStr);
            // Top-level entries start at depth 0, and each level of nesting adds one.
            addChildNodes(kindTree, 0);
            addRootNodes(kindTree);
            return true;
        } catch (Exception e) {
            ToastUtil.show(this, "加载数据失败");
            return false;
        }
    }

        /**
         * Each node is added before its children, so nodes holds a pre-order walk; for example A
         * containing B, followed by C, gives A(0), B(1), C(0).
         */
        private void addChildNodes(JSONArray childs, int nodeLevel) throws JSONException {
            if (childs.length() == 0) return;

            for (int i = 0, size = childs.length(); i < size; ++i) {
                JSONObject node = childs.getJSONObject(i);
                String kindCn = node.getString("kind_name");
                int id = node.getInt("kindid");
                int parentId = node.getInt("parent_kindid");
                JSONArray children = node.getJSONArray("childs");
                // A node has children only if its "childs" array is not empty; a missing "childs"
                // key throws and fails the whole load.
                boolean isWithChildren = !(children.length() == 0);
                TreeNode treeNode = new TreeNode(kindCn, nodeLevel, id, parentId, isWithChildren, false, true, null);
                nodes.add(treeNode);

                addChildNodes(children, nodeLevel + 1);
            }

    }

    /**
     * Only the top level is scanned here, so these nodes also appear in the nodes list built by
     * addChildNodes.
     */
    private void addRootNodes(JSONArray rootChilds) throws JSONException {
        for (int i = 0, size = rootChilds.length(); i < size; ++i) {
            JSONObject rootNode = rootChilds.getJSONObject(i);
            String kindCn = rootNode.getString("kind_name");
            int id = rootNode.getInt("kindid");
            int parentId = rootNode.getInt("parent_kindid");
            JSONArray children = rootNode.getJSONArray("childs");
            boolean isWithChildren = !(children.length() == 0);
            TreeNode treeNode = new TreeNode(kindCn, 0, id, parentId, isWithChildren, false, true, null);
            rootNodes.add(treeNode);
        }
    }


}
