/*
 * Empty package-private final class that declares no fields or methods.
 */
package cn.torrerel.games.sdk.impl;

final class MyUtils {
}
