/*
 * Shows one list screen chosen by the "flag" extra, with the signed-in user's avatar in the
 * toolbar. onCreate reads the user id once from UserDao, shows the avatar, then branches on the
 * flag. The exam and duty screens keep term and resits as state. The spinner and title taps change
 * that state and then call showExams, which reloads the list from StudentDao or TeacherDao. The
 * notice screens take their items from the launching intent, not from a database. Each DAO is
 * opened, read and closed within a single call.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;
import com.obrenix.edu.jiaowu.Views.PageResources;
import com.obrenix.edu.jiaowu.adapter.ExamAdapter;
import com.obrenix.edu.jiaowu.adapter.ImageAdapter;
import com.obrenix.edu.jiaowu.adapter.InvigilationAdapter;
import com.obrenix.edu.jiaowu.adapter.NoticeAdapter;
import com.obrenix.edu.jiaowu.adapter.ScoreAdapter;
import com.obrenix.edu.jiaowu.callback.ValueListener;
import com.obrenix.edu.jiaowu.database.StudentDao;
import com.obrenix.edu.jiaowu.database.TeacherDao;
import com.obrenix.edu.jiaowu.database.UserDao;
import com.obrenix.edu.jiaowu.image.ImageUtils;
import com.obrenix.edu.jiaowu.image.SemesterUtils;
import com.obrenix.edu.jiaowu.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * One list by extra "flag": 272 scores, 273 a term's exams, 274 notices, 275 a term's
 * invigilation duties, 276 announcements, 277 scenery. For exams and duties the spinner picks the
 * term and a tap on the title switches between final exams and resits.
 */
public class MultifunctionActivity extends SwipeBackActivity {
    private RecyclerView list;
    private TextView title;
    /**
     * Read once in onCreate. It is 0 when the extra is absent, which matches no branch, so the
     * spinner is hidden and the list gets no adapter.
     */
    private int flag;
    /**
     * The signed-in user's name from UserDao, used both as the avatar key and as the id every DAO
     * query filters by.
     */
    private String userId;
    /**
     * Starts at the current term, so the first showExams, before any spinner pick, reads that
     * term.
     */
    private String term = SemesterUtils.getCurrentSemester();
    /**
     * false shows final exams; each title tap flips it.
     */
    private boolean resits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multifunction);
        title = (TextView) findViewById(R.id.userName);
        list = (RecyclerView) findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        Spinner termSpinner = (Spinner) findViewById(R.id.term_spinner);
        UserDao users = new UserDao(getApplicationContext());
        userId = users.getUsername();
        users.close();
        // When loadBitmap gives null, the bundled default image is shown instead.
        Bitmap avatar = ImageUtils.loadBitmap(userId);
        if (avatar == null) {
            ((CircleImageView) findViewById(R.id.userIcon)).setImageResource(R.mipmap.image);
        } else {
            ((CircleImageView) findViewById(R.id.userIcon)).setImageBitmap(avatar);
        }
        flag = getIntent().getIntExtra("flag", 0);
        // Only the exam and duty screens wire up the spinner and the title tap; both branches
        // return early, so the code below that hides the spinner never runs for them.
        if (flag == 273 || flag == 275) {
            final List<String> terms = SemesterUtils.getSemesterList();
            termSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, terms));
            termSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list the adapter was built from, so term matches
                    // the row picked.
                    term = terms.get(position);
                    showExams();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resits = !resits;
                    showExams();
                }
            });
            // Fills the list straight away with the current term's final exams.
            showExams();
            return;
        }
        termSpinner.setVisibility(View.GONE);
        if (flag == 272) {
            title.setText("所有成绩");
            StudentDao scores = new StudentDao(getApplicationContext());
            // Scores of every term are read at once, so no term choice is offered.
            list.setAdapter(new ScoreAdapter(scores.getScore(userId), this));
            scores.close();
        } else if (flag == 274) {
            // Notices come from the "notification" extra and open with web flag 2; announcements
            // use "announcement" and 3.
            showNotices("教务通知", "notification", 2);
        } else if (flag == 276) {
            showNotices("公告", "announcement", 3);
        } else if (flag == 277) {
            title.setText("星河风光");
            list.setAdapter(new ImageAdapter(this, PageResources.getGuideImages()));
        }
    }

    /** The chosen term's final exams or resits: the student's own (273) or the teacher's duties (275). */
    final void showExams() {
        // Only flags 273 and 275 reach this method, so any flag other than 273 here means the
        // teacher's duties.
        if (flag == 273) {
            title.setText(resits ? "考试日程（补考）" : "考试日程（期末）");
            StudentDao exams = new StudentDao(getApplicationContext());
            list.setAdapter(new ExamAdapter(resits ? exams.getResits(userId, term) : exams.getExamArrangements(userId, term), this));
            exams.close();
        } else {
            title.setText(resits ? "监考（补考）" : "监考（期末）");
            TeacherDao duties = new TeacherDao(getApplicationContext());
            list.setAdapter(new InvigilationAdapter(resits ? duties.getResits(userId, term) : duties.getInvigilations(userId, term), this));
            duties.close();
        }
    }

    /**
     * Titles the screen and lists the intent's items; a tapped row opens its href in
     * ShowWebActivity with webFlag as that screen's flag.
     */
    @SuppressWarnings("unchecked")
    private void showNotices(String name, String extra, final int webFlag) {
        title.setText(name);
        // Unchecked cast: the launching screen must have put an ArrayList of NewsItem under this
        // key.
        final ArrayList<NewsItem> items = (ArrayList<NewsItem>) getIntent().getSerializableExtra(extra);
        NoticeAdapter adapter = new NoticeAdapter(items, this);
        // The listener looks items up by the position the adapter reports, so those positions must
        // index this same list.
        adapter.listener = new ValueListener() {
            @Override
            public void onValueChanged(int position) {
                startActivity(new Intent(MultifunctionActivity.this, ShowWebActivity.class)
                        .putExtra("flag", webFlag).putExtra("WebUrl", items.get(position).href));
            }
        };
        list.setAdapter(adapter);
    }
}
