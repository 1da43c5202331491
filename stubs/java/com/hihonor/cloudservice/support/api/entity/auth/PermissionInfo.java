package com.hihonor.cloudservice.support.api.entity.auth;

/**
 * Stand-in for the Honor ID sign-in SDK's permission group of an authorization.
 */
public class PermissionInfo {
}
