package com.my.target;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the ad SDK's mediation section: network name to its own parsed ad (null for other networks). */
public class ct {

    public final Map<String, cv> networks = new LinkedHashMap<>();
}
