package com.ralnozo.mplus.bean;

import java.io.Serializable;

/**
 * Base of the beans that travel in intent extras.
 */
public class Entity implements Serializable {
}
