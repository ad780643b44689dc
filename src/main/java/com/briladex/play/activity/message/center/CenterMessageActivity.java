package com.briladex.play.activity.message.center;

public class CenterMessageActivity {
}
