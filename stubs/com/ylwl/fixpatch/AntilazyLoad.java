/*
 * Stand-in for the hot-fix library's marker class (com.ylwl.fixpatch.AntilazyLoad). The code only
 * names it (AntilazyLoad.class in never-run branches), so that a patch tool keeps its classes
 * apart; it has no members.
 */
package com.ylwl.fixpatch;

public class AntilazyLoad {
}
