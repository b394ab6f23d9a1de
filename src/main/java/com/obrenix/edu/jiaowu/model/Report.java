/*
 * Question-and-answer record stored as a BmobObject and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same order (name, id, ask,
 * answer), or fields swap on the way back.
 */
package com.obrenix.edu.jiaowu.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.bmob.v3.BmobObject;

public class Report extends BmobObject implements Parcelable {

    /**
     * CREATOR lets Android rebuild Report objects and arrays from a Parcel; being raw-typed, its
     * methods return Object values that are Report instances.
     */
    public static final Creator<Report> CREATOR = new Creator() {
        public final Object[] newArray(int size) {
            return new Report[size];
        }

        public final Object createFromParcel(Parcel source) {
            return new Report(source);
        }
    };
    private String name;
    private String id;//ID
    private String ask;//问题
    private String answer;//回答

    public Report() {
    }

    protected Report(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.ask = in.readString();
        this.answer = in.readString();
    }

    /**
     * Parameter order here is id then name, unlike the field and parcel order.
     */
    public Report(String id, String name, String ask, String answer) {
        this.name = name;
        this.id = id;
        this.ask = ask;
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAsk() {
        return ask;
    }

    public String getId() {
        return id;
    }


    public String getName() {
        return name;
    }


    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.ask);
        dest.writeString(this.answer);
    }
}
