/*
 * Parcelable holder of a reward string, so it can travel in a Bundle or Intent. writeToParcel and
 * createFromParcel must stay in step: each handles the single string, in the same order. If a
 * field is ever added, both must write and read it at the same position.
 */
package com.renrimex.blockchain.model.bean.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInState implements Parcelable {
    private final String reward;

    public SignInState(String reward) {
        this.reward = reward;
    }

    public String getReward() {
        return reward;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reward);
    }

    public static final Creator<SignInState> CREATOR = new Creator<SignInState>() {
        @Override
        public SignInState createFromParcel(Parcel in) {
            return new SignInState(in.readString());
        }

        @Override
        public SignInState[] newArray(int size) {
            return new SignInState[size];
        }
    };
}
