// A plain stand-in for the OpenFeint SDK's sign-in: nobody is signed in.
package com.openfeint.api;

public class OpenFeint {
	public interface User {
		String userID();
	}

	public static boolean isUserLoggedIn() {
		return false;
	}

	public static User getCurrentUser() {
		return null;
	}
}
