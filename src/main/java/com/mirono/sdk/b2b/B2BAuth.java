package com.mirono.sdk.b2b;

import com.mirono.sdk.standard.ConfigAuth;

/** The B2B box's auth daemon: configured like the standard one, started from the app's files. */
public class B2BAuth extends ConfigAuth {
}
