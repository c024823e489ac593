package com.mividor.sprayer;

/**
 * Stub class that triggers data binding.
 */

public class DataBindingTriggerClass {

}
