package com.netease.android.extension.servicekeeper.controller;

/** Stand-in for the maker's Android extension library: the owner side of a service keeper. */
public interface IServiceKeeperController {
}
