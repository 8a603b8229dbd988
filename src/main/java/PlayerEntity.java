import java.awt.Graphics;
import java.awt.Rectangle;

class PlayerEntity extends Entity {
    private boolean facingRight = true; 
    
    public PlayerEntity(PlatformerGame g, String spritePath, double x, double y) {
        super(g, spritePath, x, y);
    }
    
    public void setFacingDirection(boolean facingRight) {
        this.facingRight = facingRight;
    }
    
    @Override
    public void draw(Graphics g) {
        // When facing left, the image is drawn with negative width from its right edge. This
        // mirrors it inside the same box.
        if (facingRight) {
            g.drawImage(image, (int)x, (int)y, null);
        } else {
            g.drawImage(image, 
                       (int)(x + image.getWidth(null)), 
                       (int)y, 
                       -image.getWidth(null), 
                       image.getHeight(null), 
                       null);
        }
    }
    
    // Getters
    public double getX() {
        return x;
    }
    
    public double getY() {
        return y;
    }
    
    /**
     * Landing needs the bottom past the tile top while the top is still above it, downward motion
     * and horizontal overlap. The ceiling and side cases each need the opposite edge to lie
     * outside the tile, and the side cases also need the bottom, after any landing, below the
     * tile's top.
     */
    public void checkTileCollision(Rectangle tileBounds, int tileNum, PlatformerGame g) {
        Rectangle player = getBounds();
        
        int playerBottom = (int)player.getMaxY();
        int playerTop = (int)player.getMinY();
        int playerLeft = (int)player.getMinX();
        int playerRight = (int)player.getMaxX();
        
        int tileBottom = (int)tileBounds.getMaxY();
        int tileTop = (int)tileBounds.getMinY();
        int tileLeft = (int)tileBounds.getMinX();
        int tileRight = (int)tileBounds.getMaxX();
        
        if (playerBottom > tileTop && playerTop < tileTop && 
            getVerticalMovement() > 0 && 
            playerRight > tileLeft && playerLeft < tileRight) {
            setVerticalMovement(0);
            setY(tileTop - player.height);
            g.grounded = true;
            g.falling = false;
        }
   
        else if (playerTop < tileBottom && playerBottom > tileBottom && 
                 getVerticalMovement() < 0) {
            setVerticalMovement(0);
            setY(tileBottom);
        }
        
        if (playerRight > tileLeft && playerLeft < tileLeft && 
            getY() + player.height > tileTop && getHorizontalMovement() > 0) {
            setHorizontalMovement(0);
            setX(tileLeft - player.width);
        }
       
        else if (playerLeft < tileRight && playerRight > tileRight && 
                 getY() + player.height > tileTop && getHorizontalMovement() < 0) {
            setHorizontalMovement(0);
            setX(tileRight);
        }
       
    }
}
