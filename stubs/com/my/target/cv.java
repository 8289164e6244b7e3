package com.my.target;

/** Stand-in for the ad SDK's base type of a parsed ad. */
public abstract class cv {
}
