package com.cc.domain;

/**
 * Settings that the grid reads when it writes a submit string or fills URL placeholders.
 */
public class AppletSettings {

  public boolean FriendlySubmitString = false;
  // the progress last written by Grid.getSubmit
  public String storedProgress;
  public String OutputCharset = "UTF-8";
}
