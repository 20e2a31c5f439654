package com.Rentenor.Blast.Thief.Quest;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.Rentenor.Blast.Thief.Quest";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comJewelBlastThiefQuest";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "2.0.2";
}
