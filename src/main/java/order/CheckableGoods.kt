/*
 * Goods model extended with a mutable checked flag, false by default.
 */
package order

import com.valdavo.m2.module.store.network.model.GoodsModel

class CheckableGoods() : GoodsModel(){
    var checked = false
}
