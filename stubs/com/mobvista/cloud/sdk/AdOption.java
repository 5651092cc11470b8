package com.mobvista.cloud.sdk;

/**
 * Stand-in for the Mobvista SDK's targeting option: the user's gender (0 when unknown) and
 * birthday (yyyyMMdd, or null).
 */
public class AdOption {

	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;

	private final int gender;
	private final String birthday;

	public AdOption(int gender, String birthday) {
		this.gender = gender;
		this.birthday = birthday;
	}

	public int getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}
}
