/*
 * Two-pane category browser. loadCategories first shows the category tree cached in CommonPrefs
 * under "category_only", then always requests fresh data. The left list holds the children of the
 * first top-level category; choosing one rebuilds the right grid. Tapping a right cell opens
 * GoodsListActivity. selectedIndex is static, so it is shared with LeftCategoryAdapter and
 * survives across fragment instances.
 */
package com.renveto.ui.pro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import app.util.StringUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.YmEvent;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseFragment;
import com.renveto.bean.GoodsType;
import com.renveto.cache.CommonPrefs;
import com.renveto.ui.home.wei.GoodsListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortFragment extends BaseFragment {

    private ListView leftListView;
    private GridView gridView;

    // Selected left category, also read by LeftCategoryAdapter to highlight the row
    public static int selectedIndex = 0;

    private LeftCategoryAdapter leftAdapter;
    private RightCategoryAdapter rightAdapter;

    /**
     * These two lists back the adapters and are only changed in place.
     */
    private ArrayList<GoodsType> leftCategories = new ArrayList<>();
    private ArrayList<GoodsType> rightCategories = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_pro_sort, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews must come first, because the cached path binds adapters to the views straight
        // away.
        initViews();

        loadCategories();
    }

    @Override
    public void onHeaderClick() {
        super.onHeaderClick();
        // Re-selecting the current category rebuilds the right grid; the bounds check avoids
        // indexing a list that is empty or shorter before the categories have loaded.
        if (selectedIndex != -1 && selectedIndex < leftCategories.size()) {
            selectCategory(selectedIndex);
        }
    }

    private void loadCategories() {
        ArrayList<GoodsType> categories = readCachedCategories();
        // hasCache decides the handler: with a cache, the response only rewrites the stored JSON
        // and the screen keeps the cached tree until the next load.
        boolean hasCache = categories.size() > 0;
        if (hasCache) {
            leftCategories.clear();
            // Only the first top-level entry is used; for example, a cache of [A{children:[B,C]},
            // D] gives a left list of B, C.
            leftCategories.addAll(categories.get(0).getChildren());
            refreshLeftList();
            // refreshRightList indexes leftCategories with selectedIndex, so it must be a valid
            // position in the cached list (as in the network path below).
            if (leftCategories.size() > 0)
                selectCategory(selectedIndex < leftCategories.size() ? selectedIndex : 0);
        }

        Map<String, String> params = new HashMap<>();
        ApiResponseHandler handler;
        if (hasCache) {
            // Cached list is already shown; only refresh the cache
            handler = new ApiResponseHandler(activity, false) {
                @Override
                public void onOk(JSONObject response, String code, String msg, JSONArray array) {
                    super.onOk(response, code, msg, array);
                    ArrayList<GoodsType> toCategories = new ArrayList<>();
                    // The "List" array is read from the response itself, replacing the array
                    // parameter.
                    array = response.optJSONArray("List");
                    if ("0".equals(code) && array != null) {
                        toCategories.clear();
                        Gson gson;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            gson = new Gson();
                            GoodsType categoryMain = gson.fromJson(object.toString(), GoodsType.class);
                            toCategories.add(categoryMain);
                        }
                    }
                    // The cache is rewritten whenever List is non-empty, which is what the next
                    // call to readCachedCategories reads.
                    if (array != null && array.length() > 0)
                        CommonPrefs.getInstance().saveCache("category_only", array.toString());
                }
            };
        } else {
            handler = new ApiResponseHandler(getActivity(), false) {
                @Override
                public void onOk(JSONObject response, String code, String msg, JSONArray array) {
                    super.onOk(response, code, msg, array);
                    Gson gson = new Gson();
                    array = response.optJSONArray("List");
                    if ("0".equals(code) && array != null) {
                        ArrayList<GoodsType> toCategories = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            GoodsType categoryMain = gson.fromJson(object.toString(), GoodsType.class);
                            toCategories.add(categoryMain);
                        }
                        // Without top-level entries the left list ends empty and selectCategory is
                        // skipped, leaving the right grid unchanged.
                        leftCategories.clear();
                        if (toCategories.size() > 0)
                            leftCategories.addAll(toCategories.get(0).getChildren());
                        refreshLeftList();
                        if (leftCategories.size() > 0)
                            selectCategory(selectedIndex < leftCategories.size() ? selectedIndex : 0);
                    }
                    if (array != null && array.length() > 0)
                        CommonPrefs.getInstance().saveCache("category_only", array.toString());
                }
            };
        }
        ApiClient.requestCategoryOnly(params, handler);
    }

    /**
     * The index is set before refreshing because both the left adapter's highlight and
     * refreshRightList read the static field.
     */
    private void selectCategory(int i) {
        selectedIndex = i;
        refreshLeftList();
        refreshRightList();
    }

    private ArrayList<GoodsType> readCachedCategories() {
        ArrayList<GoodsType> categories = new ArrayList<>();

        String toCache = CommonPrefs.getInstance().getCache("category_only");
        // A missing cache is parsed as an empty array, so loadCategories takes the network-only
        // path.
        if (StringUtil.isEmpty(toCache))
            toCache = "[]";
        JSONArray array = null;
        try {
            array = new JSONArray(toCache);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        categories.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            GoodsType categoryMain = new Gson().fromJson(object.toString(), GoodsType.class);
            categories.add(categoryMain);
        }
        return categories;
    }

    private void initViews() {
        leftListView = (ListView) findView(R.id.leftListView);
        gridView = (GridView) findView(R.id.gridview);

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event label is the category id and name joined by "#".
                trackEvent(YmEvent.HOME_CATEGORY_CAT_, leftCategories.get(position).CategoryId + "#" + leftCategories.get(position).CategoryName);
                selectCategory(position);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cCategoryId = rightCategories.get(position).CategoryId;
                String cCategoryName = rightCategories.get(position).CategoryName;
                trackEvent(YmEvent.HOME_CATEGORY_CAT_LIST_, cCategoryId + "#" + cCategoryName);
                // GoodsListActivity receives the tapped category's id and name as the extras "id"
                // and "name".
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                intent.putExtra("id", cCategoryId);
                intent.putExtra("name", cCategoryName);
                getActivity().startActivity(intent);
            }
        });
    }

    private void refreshLeftList() {
        if (leftAdapter == null) {
            leftAdapter = new LeftCategoryAdapter(activity, leftCategories);
            leftListView.setAdapter(leftAdapter);
        } else {
            leftAdapter.notifyDataSetChanged();
        }
    }

    private void refreshRightList() {
        rightCategories.clear();
        // The first grid cell is a synthetic entry carrying the selected left category's own id,
        // so tapping it lists the whole parent. For example, a selected id 12 with children 13 and
        // 14 gives a grid of [entry 12, 13, 14].
        GoodsType categoryAll = new GoodsType();
        categoryAll.CategoryName = "全部";
        categoryAll.CategoryId = leftCategories.get(selectedIndex).CategoryId;
        rightCategories.add(categoryAll);
        // Requires selectedIndex to be a valid position in leftCategories; callers ensure this
        // before calling.
        if (leftCategories.get(selectedIndex).getChildren().size() > 0) {
            rightCategories.addAll(leftCategories.get(selectedIndex).getChildren());
        }
        // The right adapter is created once; later selections only notify it.
        if (rightAdapter == null) {
            rightAdapter = new RightCategoryAdapter(activity, rightCategories);
            gridView.setAdapter(rightAdapter);
        } else
            rightAdapter.notifyDataSetChanged();
    }
}
