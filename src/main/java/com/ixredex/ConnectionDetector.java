package com.ixredex;

/** Named by ShowListNew's field cd, which nothing sets or reads. */
public class ConnectionDetector {
}
