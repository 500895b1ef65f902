package com.renveto.bean;

/** An entry of the expandable help list (HelpExActivity); it carries no data yet. */
public class HelpEx {
}
