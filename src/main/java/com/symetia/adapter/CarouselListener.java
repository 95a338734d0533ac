package com.symetia.adapter;

/** What a settings CarouselAdapter can be given as its listener. */
public interface CarouselListener {
}
