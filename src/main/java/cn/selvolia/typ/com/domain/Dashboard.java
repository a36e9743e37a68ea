package cn.selvolia.typ.com.domain;

import java.io.Serializable;

/**
 * A dashboard entry of the check reply.
 */
public class Dashboard implements Serializable {

}
