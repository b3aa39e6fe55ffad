/*
 * Pairs a goods model with a mutable quantity for the cart.
 */
package order

import com.valdavo.m2.module.store.network.model.GoodsModel

class CartItem(val good:GoodsModel,var count:Int) {
}
