package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's Ad (no network, no real ads): what its
 * listeners are handed.
 */
public interface Ad {
}
