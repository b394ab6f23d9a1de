/*
 * A LinearLayout holding a timetable's settings and collaborators: grid sizes, scale factors, the
 * selected cell, two integer values, and the storage, style, item, header and database objects.
 * The constructor passes the view and its attributes to the storage's init. Each collaborator
 * getter creates a default on first use and returns that same object afterwards, so none of these
 * getters returns null. setColumnCount and setValue return this so calls can be chained.
 */
package com.obrenix.edu.jiaowu.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obrenix.edu.jiaowu.adapter.DefaultHeaderProvider;
import com.obrenix.edu.jiaowu.adapter.DefaultItemProvider;
import com.obrenix.edu.jiaowu.adapter.DefaultStyleProvider;
import com.obrenix.edu.jiaowu.callback.UiCallbacks;
import com.obrenix.edu.jiaowu.storage.ScheduleStorage;
import com.obrenix.edu.jiaowu.storage.SqliteScheduleStorage;
import com.obrenix.edu.jiaowu.model.Course2;
import com.obrenix.edu.jiaowu.model.CourseDatabase;

import java.util.ArrayList;
import java.util.List;

public class TimetableView extends LinearLayout {
    public Context context;
    public UiCallbacks.InflaterCallback scrollViewProvider;
    /**
     * setColumnCount keeps this within 1 to 30, but the public field itself accepts any value.
     */
    public int columnCount = 1;
    public List<Course2> courses = null;
    public int hourCount = 12;
    public int cellWidth;
    public int cellHeight;
    public int footerHeight;
    public int slotHeight;
    public boolean showHeader = true;
    public float textScale = 1.0F;
    public float lineScale = 1.0F;
    public float cellScale =  1.0F;
    /**
     * Both start at -1, which lies outside any valid row or column index.
     */
    public int selectedRow =  -1;
    public int selectedColumn =  -1;
    protected AttributeSet attributes;
    private int firstValue;
    private int secondValue;
    private boolean showLeft = true;
    private ScheduleStorage storage;
    private UiCallbacks.ViewCallback styleProvider;
    private UiCallbacks.RowCallback itemProvider;
    private UiCallbacks.CourseFormatter headerProvider;
    private CourseDatabase database;

    public TimetableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attributes = attrs;
        // Field initializers have run by now but storage has none, so getStorage creates the
        // SqliteScheduleStorage that receives this view.
        this.getStorage().init(context, attrs, this);
    }

    /**
     * true picks firstValue and false picks secondValue; both stay 0 until setValue is called.
     */
    public final int getValue(boolean first) {
        return first ? this.firstValue : this.secondValue;
    }

    public final TimetableView setColumnCount(int count) {
        // Zero or negative counts become 1 and counts above 30 become 30; e.g. -3 stores 1, 45
        // stores 30 and 7 stores 7.
        if (count <= 0) {
            count = 1;
        } else if (count > 30) {
            this.columnCount = 30;
            return this;
        }
        this.columnCount = count;
        return this;
    }

    public final TimetableView setValue(int value, boolean first) {
        if (first) {
            this.firstValue = value;
            return this;
        } else {
            this.secondValue = value;
            return this;
        }
    }

    /**
     * Created on the first call and then reused, so every caller shares one storage object.
     */
    public final ScheduleStorage getStorage() {
        if (this.storage == null) {
            this.storage = new SqliteScheduleStorage();
        }

        return this.storage;
    }

    public final UiCallbacks.ViewCallback getStyleProvider() {
        if (this.styleProvider == null) {
            this.styleProvider = new DefaultStyleProvider();
        }

        return this.styleProvider;
    }


    public final UiCallbacks.RowCallback getItemProvider() {
        if (this.itemProvider == null) {
            this.itemProvider = new DefaultItemProvider();
        }

        return this.itemProvider;
    }

    /**
     * A null courses field, including one set to null through the public field, is replaced by an
     * empty list that later calls return.
     */
    public final List<Course2> getCourses() {
        if (this.courses == null) {
            this.courses = new ArrayList<>();
        }

        return this.courses;
    }

    public final UiCallbacks.CourseFormatter getHeaderProvider() {
        if (this.headerProvider == null) {
            this.headerProvider = new DefaultHeaderProvider();
        }

        return this.headerProvider;
    }

    public final CourseDatabase getDatabase() {
        if (this.database == null) {
            // Built from the context saved in the constructor, and only on the first request.
            this.database = new CourseDatabase(this.context);
        }

        return this.database;
    }
}
