package com.dalrotia.mdp.loginpage.ui

import androidx.appcompat.app.AppCompatActivity

/** The login flow as a navigation source: LoginController names it in the NavigateEvent after a login. */
class LoginActivity : AppCompatActivity()
