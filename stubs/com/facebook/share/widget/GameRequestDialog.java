/*
 * Stand-in for the Facebook SDK's game request dialog (a sharing service, not rebuilt here): the
 * type only, as this app declares a field of it and never opens one.
 */
package com.facebook.share.widget;

public class GameRequestDialog {
}
