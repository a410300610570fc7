package com.meldarel.model;

/**
 * 商品列表项，与限时抢购商品同属商品数据
 */
public class Goodsbean extends Panicbuybean {
}
