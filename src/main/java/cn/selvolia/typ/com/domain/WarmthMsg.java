package cn.selvolia.typ.com.domain;

import java.io.Serializable;

/**
 * A warmth message of the check reply.
 */
public class WarmthMsg implements Serializable {

}
