/*
 * Fills a ListView with one row per entry of two parallel string arrays, titles and addresses,
 * each row a map handed to ScenicAdapter. The rows are rebuilt on every onCreateView, and
 * listScenic is nulled with the other bindings in onDestroyView.
 */
package com.obrenix.edu.jiaowu.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.adapter.ScenicAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScenicFragment extends Fragment {

    Unbinder unbinder;
    /**
     * Index i of titles pairs with index i of addresses; both hold 20 entries, and the loop reads
     * addresses at every title index, so a shorter addresses array would throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] titles = {"溱湖国家湿地公园","溱潼古镇","李中水上森林公园","泰州老街","凤城河风景区","天德湖公园","口岸雕花楼景区","千垛景区","华侨城云海温泉","桃园","凤城河画舫游船","古寿圣寺景区","学政试院","新四军黄桥战役纪念馆","郑板桥纪念馆","施耐庵陵园","柳园","人民公园","三水乐园","梅园"};
    private String[] addresses = {"泰州市姜堰区溱湖大道1号","泰州市姜堰区溱潼镇","泰州市兴化市李中镇舜川路东头","江苏省泰州市海陵区老街","泰州市海陵区东南园10号","江苏省泰州市海陵区海军东路8号","泰州市高港区金港南路五一桥南侧","泰州市兴化市缸顾乡东旺村东首","泰州市姜堰区溱湖大道2号","泰州市海陵区老街迎春东路交叉口","泰州市海陵区老街南广场桃园码头","泰州市姜堰区溱湖大道2号","泰州市海陵区府前路2号","泰州市泰兴市黄桥镇米巷10号丁家花园内","泰州市兴化市昭阳镇牌楼北路2号","泰州市兴化市新垛镇施家桥","泰州市海陵区鼓楼南路","泰州市海陵区海陵南路莲花一号区南首","泰州市姜堰区经济开发区海姜大道5号","泰州市海陵区迎春东路"};
    @BindView(R.id.list_scenic)
    ListView listScenic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_scenic,container,false);
        unbinder = ButterKnife.bind(this,view);
        List<Map<String,Object>> data = new ArrayList<>();
        Map<String,Object> item;

        for (int i=0;i<titles.length;i++){
            item = new HashMap<>();
            // Every row gets the same drawable and only title and info vary; for example, row 0
            // gets titles[0] and addresses[0].
            item.put("image", R.drawable.tab_travle);
            item.put("title",titles[i]);
            item.put("info",addresses[i]);
            data.add(item);
        }
        // listScenic was filled by the bind call above, so the adapter can be set before the view
        // is returned.
        listScenic.setAdapter(new ScenicAdapter(getActivity(),data));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
