/*
 * Final class with no fields or methods.
 */
package com.lorvono.master.antivirus.common;

public final class EmptyStub { }
