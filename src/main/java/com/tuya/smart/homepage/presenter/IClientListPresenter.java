package com.tuya.smart.homepage.presenter;

/** The presenter of a list of the home's devices and groups. */
public interface IClientListPresenter {
}
