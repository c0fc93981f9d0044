package com.belsalio.sdk.core.base.interfaces;

/** Hears a start-up ad; no file calls any member of it. */
public interface IAdStartupListener {
}
