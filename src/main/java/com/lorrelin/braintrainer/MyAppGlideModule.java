package com.lorrelin.braintrainer;

import b.b.a.q.a_2;

/**
 * Declares no members; all of its behavior comes from the superclass a_2.
 */
public final class MyAppGlideModule extends a_2 {}
