package com.ixredex;

/** Created by ShowListNew as its field alert, which it never calls. */
public class AlertDialogManager {
}
