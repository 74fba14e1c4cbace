// Stand-in for LeanCloud's com.avos.avoscloud.AVCloudQueryResult: the outcome of a CQL statement
// (the app sends only a delete, whose result it does not read).
package com.avos.avoscloud;

public class AVCloudQueryResult {
}
