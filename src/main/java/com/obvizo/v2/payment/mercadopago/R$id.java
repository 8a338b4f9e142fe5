/*
 * Integer resource id constants for this payment module's views.
 */
package com.obvizo.v2.payment.mercadopago;

public final class R$id {
  public static int fragment_container = 2013331456;
  public static int view_payment_webview = 2013331457;
}
