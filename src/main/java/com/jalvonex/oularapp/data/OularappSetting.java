/*
 * An empty class with no fields or methods.
 */
package com.jalvonex.oularapp.data;

public class OularappSetting {
}
