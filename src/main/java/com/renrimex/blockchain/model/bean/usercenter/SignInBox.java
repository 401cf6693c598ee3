/*
 * Immutable result that UserCenterRepository builds from the reward in the sign-in response data.
 */
package com.renrimex.blockchain.model.bean.usercenter;

/**
 * 签到结果：本次签到得到的金币
 */
public class SignInBox {
    private final int reward;

    public SignInBox(int reward) {
        this.reward = reward;
    }

    public int getReward() {
        return reward;
    }
}
