/*
 * Builds a Cube1 shape from a fixed set of constructor arguments, then attaches a hard-coded table
 * of texture coordinates to it.
 */
package com.valnevan.minecraftskinrender;

public class RLegOverlay extends Cube1
{	
	/**
	 * Forty u,v pairs in groups of four, giving ten quads; u stays within 0 to 0.25 and v within
	 * 0.5 to 0.75, so only that region of a normalized texture is sampled.
	 */
	protected float[] rleg1_texcoords = {
			0.0625F, 0.75F, 
			0.0625F, 0.65625F, 
			0.125F, 0.65625F, 
			0.125F, 0.75F, 
			0.0625F, 0.65625F, 
			0.0625F, 0.5625F, 
			0.125F, 0.5625F, 
			0.125F, 0.65625F, 
			0.0625F, 0.5625F, 
			0.0625F, 0.5F, 
			0.125F, 0.5F, 
			0.125F, 0.5625F, 
			0.125F, 0.5625F, 
			0.125F, 0.5F, 
			0.1875F, 0.5F, 
			0.1875F, 0.5625F, 
			0.125F, 0.75F, 
			0.125F, 0.65625F, 
			0.1875F, 0.65625F, 
			0.1875F, 0.75F, 
			0.125F, 0.65625F, 
			0.125F, 0.5625F, 
			0.1875F, 0.5625F, 
			0.1875F, 0.65625F, 
			0.0F, 0.75F, 
			0.0F, 0.65625F, 
			0.0625F, 0.65625F,  
			0.0625F, 0.75F, 
			0.0F, 0.65625F, 
			0.0F, 0.5625F, 
			0.0625F, 0.5625F, 
			0.0625F, 0.65625F, 
			0.1875F, 0.75F, 
			0.1875F, 0.65625F, 
			0.25F, 0.65625F, 
			0.25F, 0.75F, 
			0.1875F, 0.65625F, 
			0.1875F, 0.5625F, 
			0.25F, 0.5625F, 
			0.25F, 0.65625F, };
		
	public RLegOverlay()
	{
		super(4.2352943F, 12.705883F, 4.2352943F, -2.0F, -10.0F, 0.0F, -1.5F, 1.0F, 0.0F, 0.0F, 30.0F, -30.0F, 1.5F, 30.0F, -30.0F, true, 1.0F);
		// Field initializers run only after super returns, so this table is populated here but
		// would still be null if used from inside the super call.
		AddTextures(rleg1_texcoords);
	}
}
