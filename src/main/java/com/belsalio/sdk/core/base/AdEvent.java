/*
 * Empty public class with no fields, constructors or methods beyond those inherited.
 */
package com.belsalio.sdk.core.base;

@SuppressWarnings("all")
public class AdEvent {

}
