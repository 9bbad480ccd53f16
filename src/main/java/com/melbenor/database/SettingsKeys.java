/*
 * Setting key names in one public array: keys[0] is DeviceId and keys[6] is Language.
 */
package com.melbenor.database;

public final class SettingsKeys {

  public static final String[] keys = {
    "DeviceId"
    , "Name"
    , "Model"
    , "Host"
    , "Port"
    , "PathAPI"
    , "Language"
    
  };

}
