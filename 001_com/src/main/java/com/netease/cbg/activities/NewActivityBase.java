/*
 * Deprecated subclass that adds nothing to CbgBaseActivity.
 */
package com.netease.cbg.activities;

@Deprecated
public class NewActivityBase extends CbgBaseActivity {
}
