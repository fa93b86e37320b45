package com.app.model.form;

/**
 * An order to pay (handed to the pay managers through the router).
 */
public class PayForm extends Form
{
}
