package com.Rentenor.Blast.Thief.Quest;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Custom permission name, prefixed with the application id.
   */
  public static final class permission {
    public static final String PAYMENT_BROADCAST="com.Rentenor.Blast.Thief.Quest.permissions.PAYMENT_BROADCAST";
  }
}
