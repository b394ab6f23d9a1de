/*
 * Shows a help page whose four text blocks and seven pictures are chosen by an integer argument.
 * onCreateView inflates fragment_help and binds its views through ButterKnife, onResume fills them
 * in, and onDestroyView releases the bindings, so content can only be set between those two view
 * callbacks. A help_flag of 1 selects the help_stu_* drawables; any other value, including a
 * missing argument, selects the help_tea_* drawables and a different fourth text.
 */
package com.obrenix.edu.jiaowu.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrenix.edu.jiaowu.R;

public class HelpFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.divider1)View divider1;
    @BindView(R.id.divider2)View divider2;
    @BindView(R.id.divider3)View divider3;
    @BindView(R.id.divider4)View divider4;
    @BindView(R.id.tv1)TextView tv1;
    @BindView(R.id.tv2)TextView tv2;
    @BindView(R.id.tv3)TextView tv3;
    @BindView(R.id.tv4)TextView tv4;
    @BindView(R.id.help1)LinearLayout help1;
    @BindView(R.id.help2)LinearLayout help2;
    @BindView(R.id.help3)LinearLayout help3;
    @BindView(R.id.help4)LinearLayout help4;
    @BindView(R.id.imageview1) ImageView imageview1;
    @BindView(R.id.imageview2) ImageView imageview2;
    @BindView(R.id.imageview3) ImageView imageview3;
    @BindView(R.id.imageview4) ImageView imageview4;
    @BindView(R.id.imageview5) ImageView imageview5;
    @BindView(R.id.imageview6) ImageView imageview6;
    @BindView(R.id.imageview7) ImageView imageview7;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_help,container,false);
        // ButterKnife.bind constructs HelpFragment_ViewBinding for this fragment and fills the
        // annotated fields from rootView, so a missing id or wrong widget type throws here rather
        // than later in onResume.
        unbinder = ButterKnife.bind(this,rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the fields so the fragment keeps no references to the destroyed view
        // tree; a second unbind on the same handle throws IllegalStateException.
        unbinder.unbind();

    }


    /**
     * Runs on every resume, not once, so the texts and images are reapplied each time the fragment
     * returns to the foreground; the views are already bound because onCreateView precedes
     * onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // getArguments() must be non-null here; Bundle.getInt gives 0 for an absent key, so
        // without help_flag the else branch is taken.
        int help_flag = getArguments().getInt("help_flag");
        if (help_flag == 1){
            String unit_info1 = "    侧边栏功能可分为:\n" +
                    "\t  1.进行头像的选取并裁剪\n" +
                    "\t  2.跳转至泛雅移动端\n" +
                    "\t  3.访问学校官网\n" +
                    "\t  4.教务在线数据更新\n" +
                    "\t  5.前往本APP系统设置\n" +
                    "\t  6.修改教务在线密码\n" +
                    "\t  7.了解开发团队\n" +
                    "\t  8.切换账号\n";
            tv1.setText(unit_info1);
            // setTextSize(float) uses scaled pixels, so the size 22 follows the user's font scale
            // setting.
            tv1.setTextSize(22);

            String unit_info2 = "    分别点击侧边栏的更新数据、修改密码，即可进入对应的功能";
            tv2.setText(unit_info2);
            tv2.setTextSize(22);

            String unit_info3 = "    点击右上角可以选择某一学期的课表进行查看,点击课程表可以选择查看某一周的课表";
            tv3.setText(unit_info3);
            tv3.setTextSize(22);

            String unit_info4 = "    点击右上角可以选择某一学期的考试日程进行查看,点击考试日程可以切换对应的考试安排";
            tv4.setText(unit_info4);
            tv4.setTextSize(22);

            imageview1.setImageResource(R.drawable.help_stu_1);
            imageview2.setImageResource(R.drawable.help_stu_2);
            imageview3.setImageResource(R.drawable.help_stu_3);
            imageview4.setImageResource(R.drawable.help_stu_4);
            imageview5.setImageResource(R.drawable.help_stu_5);
            imageview6.setImageResource(R.drawable.help_stu_6);
            imageview7.setImageResource(R.drawable.help_stu_7);
        }else {
            String unit_info1 = "    侧边栏功能可分为:\n" +
                    "\t  1.进行头像的选取并裁剪\n" +
                    "\t  2.跳转至泛雅移动端\n" +
                    "\t  3.访问学校官网\n" +
                    "\t  4.教务在线数据更新\n" +
                    "\t  5.前往本APP系统设置\n" +
                    "\t  6.修改教务在线密码\n" +
                    "\t  7.了解开发团队\n" +
                    "\t  8.切换账号\n";
            tv1.setText(unit_info1);
            tv1.setTextSize(22);

            String unit_info2 = "    分别点击侧边栏的更新数据、修改密码，即可进入对应的功能";
            tv2.setText(unit_info2);
            tv2.setTextSize(22);

            String unit_info3 = "    点击右上角可以选择某一学期的课表进行查看,点击课程表可以选择查看某一周的课表";
            tv3.setText(unit_info3);
            tv3.setTextSize(22);

            String unit_info4 = "    点击右上角可以选择某一学期的监考日程进行查看,点击监考列表可以切换对应的监考安排";
            tv4.setText(unit_info4);
            tv4.setTextSize(22);

            imageview1.setImageResource(R.drawable.help_tea_1);
            imageview2.setImageResource(R.drawable.help_tea_2);
            imageview3.setImageResource(R.drawable.help_tea_3);
            imageview4.setImageResource(R.drawable.help_tea_4);
            imageview5.setImageResource(R.drawable.help_tea_5);
            imageview6.setImageResource(R.drawable.help_tea_6);
            imageview7.setImageResource(R.drawable.help_tea_7);
        }
    }
}
